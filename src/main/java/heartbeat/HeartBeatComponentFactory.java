/*
 * Builds one of two components for a dependency container, chosen by the type held in the two
 * shared instances. Type 0 builds a HeartBeatController from the container's Context, app key,
 * HeartBeatListener set and UserAgentPublisher provider. Type 1 builds a PublisherRegistrar over
 * the injected Subscriber set and a process-wide DefaultRegistrar.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;

import appinfo.AppIdentifier;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import useragent.DefaultRegistrar;
import useragent.PublisherRegistrar;
import useragent.Subscriber;
import useragent.UserAgentPublisher;

public final class HeartBeatComponentFactory implements ComponentFactory {
    public static final HeartBeatComponentFactory heartBeatFactory;
    public static final HeartBeatComponentFactory userAgentFactory;
    public final int type;

    public HeartBeatComponentFactory(int type) {
        this.type = type;
    }

    static {
        heartBeatFactory = new HeartBeatComponentFactory(0);
        userAgentFactory = new HeartBeatComponentFactory(1);
    }

    @Override
    public final Object create(ComponentContainer container) {
        DefaultRegistrar defaultRegistrar;
        // Any non-zero type takes the registrar path, not only 1.
        if (this.type != 0) {
            Set injectedSet = container.setOf(Subscriber.class);
            defaultRegistrar = DefaultRegistrar.instance;
            // Double-checked creation: the second read inside the class lock keeps two racing
            // threads from each installing their own DefaultRegistrar.
            if (defaultRegistrar == null) {
                synchronized (DefaultRegistrar.class) {
                    defaultRegistrar = DefaultRegistrar.instance;
                    if (defaultRegistrar == null) {
                        defaultRegistrar = new DefaultRegistrar(0);
                        DefaultRegistrar.instance = defaultRegistrar;
                    }
                }
            }
            return new PublisherRegistrar(injectedSet, defaultRegistrar);
        }
        return new HeartBeatController(container.get(Context.class), container.get(AppIdentifier.class).getKey(), container.setOf(HeartBeatListener.class), container.getProvider(UserAgentPublisher.class));
    }
}
