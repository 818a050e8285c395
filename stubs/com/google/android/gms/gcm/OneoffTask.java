/*
 * Stand-in for Play services' com.google.android.gms.gcm.OneoffTask (play-services-gcm is not
 * served by any registry here): a job to run once, which GcmNetworkManager hands to the
 * platform's JobScheduler.
 */
package com.google.android.gms.gcm;

public class OneoffTask {

    final Class<?> service;
    final int requiredNetwork;
    final boolean requiresCharging;
    final String tag;
    final long windowStartSeconds;
    final long windowEndSeconds;

    private OneoffTask(Builder builder) {
        service = builder.service;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        tag = builder.tag;
        windowStartSeconds = builder.windowStartSeconds;
        windowEndSeconds = builder.windowEndSeconds;
    }

    public static class Builder {
        private Class<?> service;
        private int requiredNetwork;
        private boolean requiresCharging;
        private String tag;
        private long windowStartSeconds;
        private long windowEndSeconds;

        /**
         * The service that runs the task: here a JobService.
         */
        public Builder setService(Class<?> service) {
            this.service = service;
            return this;
        }

        /**
         * 0 asks for any connection, 1 for an unmetered one, 2 for none at all.
         */
        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The task runs no sooner than the start and no later than the end, in seconds from now.
         */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStartSeconds = windowStartSeconds;
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
