/*
 * Caches one connected LabelPrinter per "host:port" id under a lock. An id that doesn't parse, or
 * a connect2 that doesn't answer "1", gives null and caches nothing, so the next call tries again.
 */
package printers

import app.printer.LabelPrinter

/** Keeps one connected LabelPrinter for each printer id, the printer's "host:port". */
object PrinterManager {

    private val printers = HashMap<String, LabelPrinter>()

    @Synchronized
    fun getPrinter(printerId: String): LabelPrinter? {
        printers[printerId]?.let { return it }
        // The split is at the last colon: "lab:9100" gives host "lab" and port 9100, while ":9100"
        // gives an empty host and "lab" gives no number, so both of those give null.
        val host = printerId.substringBeforeLast(':', "")
        val port = printerId.substringAfterLast(':').toIntOrNull() ?: return null
        if (host.isEmpty()) return null
        val printer = LabelPrinter()
        if (printer.connect2(host, port) != "1") return null
        printers[printerId] = printer
        return printer
    }
}
