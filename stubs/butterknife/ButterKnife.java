// Stand-in for ButterKnife: bind builds the activity's generated <Activity>_ViewBinding class.
package butterknife;

import android.app.Activity;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        Class<?> type = target.getClass();
        try {
            Class<?> binding = type.getClassLoader().loadClass(type.getName() + "_ViewBinding");
            return (Unbinder) binding.getConstructor(type).newInstance(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + type.getName(), e);
        }
    }
}
