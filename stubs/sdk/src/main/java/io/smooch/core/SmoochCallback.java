// Stand-in for Smooch's SmoochCallback (io.smooch:core is not served); written from this app's callers.
package io.smooch.core;

/** Receives the outcome of init, login and logout. */
public interface SmoochCallback {
    void run(Response response);

    /** Status 200 on success; otherwise 400 with the reason in error. */
    class Response {
        private final int status;
        private final String error;
        private final Object data;

        Response(int status, String error, Object data) {
            this.status = status;
            this.error = error;
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public String getError() {
            return error;
        }

        public Object getData() {
            return data;
        }
    }
}
