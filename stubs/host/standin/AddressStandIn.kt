// Stand-in for the address-autocomplete service (HERE's autocomplete, which can't be had here): GET /autocomplete?q=
// on the API stand-in's server, answering in HERE's JSON shape ({"items": [{"address": {...}}]}) from its own
// address list (the "addresses" seed records) whose words contain every typed word. The app reaches it through
// the system property instantconsult.address.url, which ApiStandIn.start() sets.
package standin

fun ApiStandIn.addressRoutes() = listOf(
    Route("GET", "/autocomplete") { call ->
        val words = call.param("q").orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
        val items = call.store.list("addresses").filter { item ->
            val text = (item["address"] as Map<*, *>).values.joinToString(" ").lowercase()
            words.all { it in text }
        }
        ApiStandIn.json(200, mapOf("items" to items.take(5)))
    },
)
