// Stand-in for ButterKnife's Unbinder: what bind returns.
package butterknife;

public interface Unbinder {
    void unbind();
}
