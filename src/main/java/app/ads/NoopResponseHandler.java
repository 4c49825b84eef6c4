/*
 * Response handler for the click report that InterAdDialog.openMarket sends. Every callback it
 * overrides has an empty body, so the reply and string-body failures are dropped.
 */
package app.ads;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public class NoopResponseHandler extends JsonHttpResponseHandler {
        /**
         * The dialog argument is neither stored nor used.
         */
        public NoopResponseHandler(InterAdDialog dialog) {

        }
        @Override
        public void onStart(){

        }
        @Override
        public void onFinish(){

        }
        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {

        }

        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, java.lang.Throwable throwable) {

        }

}
