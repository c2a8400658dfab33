/* Server stand-in (stubs/server): the westport API, POST /<Controller>/<action>, and the article feed. */
package shopserver;

import java.io.File;

public class WestportApi {

    private final ShopServer server;

    WestportApi(ShopServer server, File data) {
        this.server = server;
    }

    static boolean handles(String path) {
        return path.matches("/(Index|User|Public|Cart|Flow|List|Productdis|Payment|Category|article)/.*");
    }

    ShopServer.Reply handle(ShopServer.Request r) {
        return null;
    }
}
