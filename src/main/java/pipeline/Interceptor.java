package pipeline;

import java.io.IOException;

import http.Chain;
import http.Response;

/**
 * Takes a Chain and returns its Response, propagating I/O failures.
 */
public interface Interceptor {
  Response intercept(Chain chain) throws IOException;

}
