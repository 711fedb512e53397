/*
 * Serves two fixed routes from a JDK HttpServer on a free loopback port: categories answers 200
 * with an empty success envelope, and settings answers 401 with no body. The tests check that
 * safeApiCall maps each outcome to its ApiResult case, that a stopped server gives NetworkError,
 * and that cancelling the caller produces no result.
 */
package ir.rensaza.vendor.utils

import com.sun.net.httpserver.HttpServer
import ir.rensaza.vendor.data.remote.VendorApiService
import java.net.InetSocketAddress
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** safeApiCall around the app's own Retrofit interface, against a local HTTP server. */
class SafeApiCallTest {
    private lateinit var server: HttpServer
    private lateinit var api: VendorApiService

    @Before
    fun start() {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/categories") { ex ->
            val body = """{"success":true,"data":[],"message":null}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        // A length of -1 sends the 401 with no body.
        server.createContext("/api/vendor/settings") { ex -> ex.sendResponseHeaders(401, -1); ex.close() }
        server.start()
        api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(VendorApiService::class.java)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun mapsSuccessHttpErrorAndNetworkFailure() = runBlocking {
        val ok = safeApiCall { api.getCategories() }
        assertTrue(ok is ApiResult.Success && ok.data.success)

        val unauthorized = safeApiCall { api.getVendorSettings() }
        assertEquals(401, (unauthorized as ApiResult.HttpError).code)

        // With the server stopped, the same call can no longer connect, so it must now map to a
        // network failure.
        server.stop(0)
        val offline = safeApiCall { api.getCategories() }
        assertTrue(offline is ApiResult.NetworkError)
    }

    @Test
    fun aCancelledCallerGetsNoErrorResult() = runBlocking {
        var result: ApiResult<Int>? = null
        val caller = launch { result = safeApiCall { delay(10_000); 1 } }
        delay(100)
        caller.cancelAndJoin()
        // Cancellation must propagate out of safeApiCall instead of being turned into an error
        // result, so the assignment never runs and result stays null.
        assertNull(result)
    }
}
