package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of attendance, punch repair, rest plans. */
final class KaoQinRoutes {
    private KaoQinRoutes() {
    }

    static void register(StubServer s) {
    }
}
