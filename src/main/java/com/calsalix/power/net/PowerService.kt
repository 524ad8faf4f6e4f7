/*
 * Declares the two Retrofit endpoints the repository calls. Both are suspend functions that return
 * the BaseResponse wrapper.
 */
package com.calsalix.power.net

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PowerService {

    /**
     * 获取开关数据
     *
     * @param type 渠道类型
     * @return 包含开关数据的Bean
     */
    @GET("/api/sd/system/getSwitch?")
    suspend fun getSwitch(
        @Query("type") type: String,
        @Query("androidVersionCode")androidVersionCode:String
    ): BaseResponse<SwitchBean>

    /**
     * The JSON Content-Type is declared here as a fixed header, and the repository also tags the
     * body with a JSON media type.
     */
    @POST("/api/sd/user/enterHome")
    @Headers(value = ["Content-Type: application/json"])
    suspend fun enterHome(@Body info: RequestBody): BaseResponse<String>

}
