// Stand-in for the PermissionsDispatcher annotations (permissions.dispatcher): marks the method
// that runs once the listed runtime permissions are held. No processor reads it here; the
// dispatcher class is kept by hand.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
