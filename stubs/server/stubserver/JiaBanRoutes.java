package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of overtime applications and reports, salary. */
final class JiaBanRoutes {
    private JiaBanRoutes() {
    }

    static void register(StubServer s) {
    }
}
