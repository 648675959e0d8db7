// Stand-in for ButterKnife's @BindView: names the view's id; the generated _ViewBinding class does
// the binding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
