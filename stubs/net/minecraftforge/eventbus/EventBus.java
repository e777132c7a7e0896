// Stand-in for Forge's event bus: calls the static @SubscribeEvent methods of each registered
// class that take the posted event.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final Set<Class<?>> registered = new LinkedHashSet<>();

    public void register(Class<?> target) { registered.add(target); }

    public void post(Event event) throws ReflectiveOperationException {
        for (Class<?> target : registered) {
            for (Method method : target.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(null, event);
                }
            }
        }
    }
}
