package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of service checks, consumption anomalies, work report. */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(StubServer s) {
    }
}
