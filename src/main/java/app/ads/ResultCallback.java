/*
 * Callback that receives one string result.
 */
package app.ads;

public interface ResultCallback {
   void onResult(String result);
}
