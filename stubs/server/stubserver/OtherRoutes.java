package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of expenses, rewards, notices. */
final class OtherRoutes {
    private OtherRoutes() {
    }

    static void register(StubServer s) {
    }
}
