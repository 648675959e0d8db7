// Stand-in for ButterKnife's @OnClick: a marker; the generated _ViewBinding class sets the listener.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface OnClick {
}
