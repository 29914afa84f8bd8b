package stubserver;

/** Stand-in backend, part of stubserver.StubServer: the endpoints of training and daily scoring. */
final class TrainRoutes {
    private TrainRoutes() {
    }

    static void register(StubServer s) {
    }
}
