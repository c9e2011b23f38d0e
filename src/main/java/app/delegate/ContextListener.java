package app.delegate;

public final class ContextListener implements c.b_2 {
    public final CompatHost owner;

    public ContextListener(CompatHost owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // onContextAvailable runs first, then the "androidx:appcompat" call, and onCreate last.
        AppDelegate delegate = owner.getDelegate();
        delegate.onContextAvailable();
        owner.d.b.a("androidx:appcompat");
        delegate.onCreate();
    }
}
