/*
 * Gathers multipart form parts for a Retrofit request as a map from part key to RequestBody.
 * Callers chain Builder calls and then build, which hands the builder's own map to the new
 * instance. Text values are turned into bodies through RetrofitUtils, and files are typed by
 * RetrofitUtils.getMimeType.
 */
package com.garvirio.retrofit2

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class MultipartParams{

    var map: HashMap<String, RequestBody>

    private constructor(builder: Builder) {
        map = builder.map
    }


    class Builder {
        val map = HashMap<String, RequestBody>()


        fun add(key: String, value: Any?): Builder {
            value?.run {
                // Null values and values whose text is empty add no part, and a repeated key
                // replaces the earlier part.
                if(toString().isNotEmpty())
                map[key] = RetrofitUtils.getRequestBodyFromString(toString())
            }
            return this
        }

        fun addFile(key: String, file: File?): Builder {
            if(file==null) return this
            // The file name is appended to the part key so the part is sent as a file upload
            map["$key\"; filename=\"${file.name}"] = file.asRequestBody(RetrofitUtils.getMimeType(file).toMediaTypeOrNull())

            return this
        }

        fun addArrayOfFiles(key: String, files : ArrayList<File>?): Builder {
            files?.run {
                // Files with the same name under one key share one map entry, so the later file
                // wins; a failure on one file is printed and the loop goes on.
                for (i in 0 until size){
                    try {
                        val file = files[i]
                        map["$key\"; filename=\"${file.name}"] = file.asRequestBody(RetrofitUtils.getMimeType(file).toMediaTypeOrNull())
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
            return this
        }



        fun build(): MultipartParams {
            // The map is passed by reference, so later add calls on this builder also change the
            // built instance.
            return MultipartParams(this)
        }
    }

}
