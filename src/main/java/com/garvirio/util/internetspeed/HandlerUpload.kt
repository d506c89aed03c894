/*
 * Runs on its own thread and repeatedly POSTs one fixed 150 KB buffer to the same URL. After each
 * post that gets a response code, it adds 150 to the shared counter HttpUploadTest.uploadedKByte.
 * It stops once ten seconds have passed since start.
 */
package com.garvirio.util.internetspeed

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL

class HandlerUpload(var url: URL) : Thread() {
    override fun run() {
        val bufferSize: Int = 1024 * 150
        // Read once before the loop, so the ten seconds also include time spent on failed
        // attempts.
        val startTime: Long = System.currentTimeMillis()
        val data: ByteArray = ByteArray(bufferSize)
        var conn: HttpURLConnection? = null
        // keep posting the buffer until 10 seconds have passed
        while (true) {
            try {
                conn = url.openConnection() as HttpURLConnection
                conn.setDoOutput(true)
                conn.setRequestMethod("POST")
                conn.setRequestProperty("Connection", "Keep-Alive")
                val os: DataOutputStream = DataOutputStream(conn.getOutputStream())
                os?.write(data, 0, bufferSize)
                os?.flush()
                // Waits for the server's reply, so the count only grows once the request has
                // finished.
                conn.getResponseCode()
                // 153600 / 1024.0 = 150.0, so each post adds 150.
                HttpUploadTest.uploadedKByte += (bufferSize / 1024.0).toInt()
                os?.close()
                conn?.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
                conn?.disconnect() // and its stream
            }
            val endTime: Long = System.currentTimeMillis()
            if ((endTime - startTime) / 1000.0 >= 10) break;
        }
    }
}
