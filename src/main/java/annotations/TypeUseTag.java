/*
 * Member-less type-use annotation kept at runtime and documented, with the same target and
 * retention as TypeUseMarker.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeUseTag {}
