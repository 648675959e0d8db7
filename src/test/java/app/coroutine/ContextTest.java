package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContextTest {
    /** An element of its own key. */
    static final class Named extends AbstractContextElement {
        Named(f_2.c_2<?> key) {
            super(key);
        }
    }

    static final class Key<E extends f_2.b_2> extends AbstractContextKey<f_2.b_2, E> {
        Key(f_2.c_2<f_2.b_2> baseKey) {
            super(baseKey, element -> element instanceof Named ? (E) element : null);
        }
    }

    private final f_2.c_2<Named> first = new f_2.c_2<Named>() {
    };
    private final f_2.c_2<Named> second = new f_2.c_2<Named>() {
    };

    @Test
    public void emptyContextHoldsNothing() {
        EmptyContext empty = EmptyContext.INSTANCE;
        assertEquals("start", empty.fold("start", (acc, element) -> acc + element));
        assertNull(empty.get(first));
        assertSame(empty, empty.minusKey(first));
    }

    @Test
    public void anElementFoldsGetsRemovesAndCombines() {
        Named a = new Named(first);
        assertEquals(Integer.valueOf(1), a.fold(0, (count, element) -> count + (element == a ? 1 : 100)));
        assertSame(a, a.get(first));
        assertNull(a.get(second));
        assertSame(EmptyContext.INSTANCE, a.minusKey(first));
        assertSame(a, a.minusKey(second));

        assertSame(a, a.plus(EmptyContext.INSTANCE));
        Named b = new Named(second);
        f_2 both = a.plus(b);
        assertSame(a, both.get(first));
        assertSame(b, both.get(second));
        assertSame(b, both.minusKey(first));
        Named replacement = new Named(first);
        assertSame(replacement, a.plus(replacement));
        f_2 merged = new Named(second).plus(both);
        assertSame(a, merged.get(first));
        assertSame(b, merged.get(second));
    }

    @Test
    public void keysMatchThemselvesAndTheirTopKeyOnly() {
        f_2.c_2<f_2.b_2> top = new f_2.c_2<f_2.b_2>() {
        };
        Key<Named> middle = new Key<>(top);
        Key<Named> bottom = new Key<>((f_2.c_2) middle);
        assertTrue(bottom.isSubKey(bottom));
        assertTrue(bottom.isSubKey(top));
        assertFalse(bottom.isSubKey(middle));
        Named a = new Named(first);
        assertSame(a, bottom.castElement(a));

        assertEquals("Parameter specified as non-null is null: parameter key", assertThrows(NullPointerException.class, () -> bottom.isSubKey(null)).getMessage());
        assertThrows(NullPointerException.class, () -> new Named(null));
        assertThrows(NullPointerException.class, () -> middle.castElement(null));
    }
}
