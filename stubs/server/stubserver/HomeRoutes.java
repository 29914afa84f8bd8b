package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of main screen: messages home, workbench, stock warning, password. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
