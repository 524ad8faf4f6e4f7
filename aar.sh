#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path and runs aapt over the app's resources and theirs.
set -e
cd "$(dirname "$0")"
root=$PWD
res=()
pkgs=com.calsalix.lib_gromore
for aar in target/aars/*/*.aar; do
    dir=${aar%.aar}
    out=$root/target/classes
    [ "$(basename "$(dirname "$aar")")" = test ] && out=$root/target/test-classes
    rm -rf "$dir" && mkdir -p "$dir" "$out"
    (cd "$dir" && jar xf "$root/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out" && jar xf "$root/$jar")
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ] || [ -f "$dir/R.txt" ]; then
        pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    fi
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="x"/>.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g'
        res+=(-S "$dir/res")
    fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$pkgs" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.calsalix.power
PROPS
