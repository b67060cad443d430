/*
 * Declares one hook that handles an OkHttp chain and returns a Response.
 */
package pipeline;

import java.io.IOException;

import okhttp3.Interceptor.Chain;
import okhttp3.Response;

public interface Interceptor {
  Response intercept(Chain chain) throws IOException;

}
