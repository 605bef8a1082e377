/*
 * Receives one finished batch of CostTimesModel entries for a business code.
 */
package unnamed

internal interface BatchCallback {
    fun onBatchReady(businessCode: Long, batch: List<CostTimesModel>)
}
