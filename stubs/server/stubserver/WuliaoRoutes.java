package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of materials, stock, repairs. */
final class WuliaoRoutes {
    private WuliaoRoutes() {
    }

    static void register(StubServer s) {
    }
}
