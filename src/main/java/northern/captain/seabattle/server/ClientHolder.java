/*
 * Mutable box whose HttpClient field is swapped when a client is renewed.
 */
package northern.captain.seabattle.server;

import org.apache.http.client.HttpClient;

public final class ClientHolder {
  public HttpClient client;

  public ClientHolder(HttpClient client) {
     this.client = client;
  }
}
