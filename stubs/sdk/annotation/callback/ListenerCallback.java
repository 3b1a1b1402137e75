// Stand-in for the ListenerCallback annotation (not served): marks a method as a listener callback; it has no effect at run time.
package annotation.callback;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ListenerCallback {
}
