package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of hiring and quitting. */
final class PersonRoutes {
    private PersonRoutes() {
    }

    static void register(StubServer s) {
    }
}
