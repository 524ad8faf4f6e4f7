#!/bin/bash
# The start: the backend stand-in on 127.0.0.1:9005, then the app in its host, Robolectric
# (src/start/java/com/calsalix/power/PhoneStart.java plays the phone); the backend stops after.
cd "$(dirname "$0")"
java stubs/server/PowerServer.java 9005 & server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/9005) 2>/dev/null; do sleep 0.2; done
mvn -B -ntp -q test -Dtest=PhoneStart -Dsurefire.failIfNoSpecifiedTests=false -Dpower.base.url=http://127.0.0.1:9005/
