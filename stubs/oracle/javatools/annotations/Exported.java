// Stand-in for the host's annotation (see README): marks exported API; a type only.
package oracle.javatools.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a package as API exported for use outside its module.
 */
@Target(ElementType.PACKAGE)
public @interface Exported
{
}
