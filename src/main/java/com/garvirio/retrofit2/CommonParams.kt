/*
 * Collects request parameters as strings through a chained builder. build() hands over the
 * builder's own map, so later add calls change the built result too.
 */
package com.garvirio.retrofit2

import java.util.HashMap

class CommonParams{

    var map: HashMap<String, String>

    private constructor(builder: Builder) {
        map = builder.map
    }


    class Builder {
        val map = HashMap<String, String>()


        fun add(key: String, value: Any): Builder {
            // A repeated key overwrites the earlier value.
            map[key] = value.toString()
            return this
        }


        fun build(): CommonParams {
            return CommonParams(this)
        }
    }

}
