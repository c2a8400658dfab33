/* Server stand-in (stubs/server): the mall API, the paths of http/ApiService.java. */
package shopserver;

import java.io.File;

public class MallApi {

    private final ShopServer server;

    MallApi(ShopServer server, File data) {
        this.server = server;
    }

    ShopServer.Reply handle(ShopServer.Request r) {
        return null;
    }
}
