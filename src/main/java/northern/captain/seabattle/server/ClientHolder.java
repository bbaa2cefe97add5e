package northern.captain.seabattle.server;

import northern.captain.tools.a.c.g;

public final class ClientHolder {
  public g client;

  public ClientHolder(g client) {
     this.client = client;
  }
}
