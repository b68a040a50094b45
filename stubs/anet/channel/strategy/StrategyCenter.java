package anet.channel.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the network SDK's strategy center: the connection strategies of each host, given out
 * through a filter. Strategies come from the SDK's DNS server, which is out of reach, so no host has
 * any.
 */
public class StrategyCenter {

    private static final StrategyCenter INSTANCE = new StrategyCenter();
    private final Map<String, List<IConnStrategy>> byHost = new ConcurrentHashMap<>();
    private final List<IStrategyListener> listeners = new CopyOnWriteArrayList<>();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    public List<IConnStrategy> getConnStrategyListByHost(String host, IStrategyFilter filter) {
        List<IConnStrategy> out = new ArrayList<>();
        List<IConnStrategy> all = host == null ? null : byHost.get(host);
        if (all != null) {
            for (IConnStrategy s : all) {
                if (filter == null || filter.accept(s)) out.add(s);
            }
        }
        return out;
    }

    public void registerListener(IStrategyListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }
}
