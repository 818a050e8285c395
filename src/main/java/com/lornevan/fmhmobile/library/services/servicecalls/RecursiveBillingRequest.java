package com.lornevan.fmhmobile.library.services.servicecalls;

/**
 * Polling contract for billing status: implementations fetch the status and pass it to
 * checkStatus, which decides whether to fetch again.
 */
public interface RecursiveBillingRequest<ResponseType> {

    /**
     * Executes a poll for Virtual Visit billing status
     *
     * @param currCount Recursion current count
     * @return Virtual Visit Billing Status ResponseType
     */
    ResponseType doGetWithRetry(int currCount);

    /**
     * Retry method for status check
     *
     * @param response Response Type
     * @param status Billing status
     * @param currCount Recursion current count
     * @return The response type with updated currently billing status
     */
    default ResponseType checkStatus(ResponseType response, String status, int currCount) {
        // Any status other than "inProgress" (case-insensitive) returns the given response
        // unchanged; a null status throws.
        ResponseType result = response;

        if (status.equalsIgnoreCase("inProgress")) {
            try {
                // Backoff grows linearly: waits of 750, 1500, 2250, 3000, 3750 and 4500 ms. The
                // sixth wait returns without a new fetch, so there are at most five retries and
                // about 15.75 s of sleeping.
                currCount++;
                Thread.sleep((currCount * 750));
                if (currCount < 6) {
                    result = doGetWithRetry(currCount);
                }
            } catch (InterruptedException interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return result;
    }
}
