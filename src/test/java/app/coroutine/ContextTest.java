/*
 * Checks context behaviour on EmptyContext, on single elements and on pairs made with plus, then
 * how AbstractContextKey chains match through isSubKey and cast through castElement. The keys are
 * anonymous objects, so each one is distinct by identity.
 */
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
        Named(CoroutineContext.Key<?> key) {
            super(key);
        }
    }

    static final class NamedKey<E extends CoroutineContext.Element> extends AbstractContextKey<CoroutineContext.Element, E> {
        NamedKey(CoroutineContext.Key<CoroutineContext.Element> baseKey) {
            // The safe-cast function gives the element as E when it is a Named and null for
            // anything else.
            super(baseKey, element -> element instanceof Named ? (E) element : null);
        }
    }

    private final CoroutineContext.Key<Named> first = new CoroutineContext.Key<Named>() {
    };
    private final CoroutineContext.Key<Named> second = new CoroutineContext.Key<Named>() {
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
        // A lone element folds once over itself, so 0 becomes 1; a 100 would show a visit to some
        // other element.
        assertEquals(Integer.valueOf(1), a.fold(0, (count, element) -> count + (element == a ? 1 : 100)));
        assertSame(a, a.get(first));
        assertNull(a.get(second));
        assertSame(EmptyContext.INSTANCE, a.minusKey(first));
        assertSame(a, a.minusKey(second));

        assertSame(a, a.plus(EmptyContext.INSTANCE));
        Named b = new Named(second);
        CoroutineContext both = a.plus(b);
        assertSame(a, both.get(first));
        assertSame(b, both.get(second));
        // Removing first from the pair leaves b on its own, not a pair with an empty left side.
        assertSame(b, both.minusKey(first));
        Named replacement = new Named(first);
        assertSame(replacement, a.plus(replacement));
        // both's elements fold onto a new element of key second: a is added beside it, then b
        // replaces it, so a and b are what get finds.
        CoroutineContext merged = new Named(second).plus(both);
        assertSame(a, merged.get(first));
        assertSame(b, merged.get(second));
    }

    @Test
    public void keysMatchThemselvesAndTheirTopKeyOnly() {
        CoroutineContext.Key<CoroutineContext.Element> top = new CoroutineContext.Key<CoroutineContext.Element>() {
        };
        NamedKey<Named> middle = new NamedKey<>(top);
        // The raw cast lets the middle key serve as bottom's base key, which makes a three-level
        // chain.
        NamedKey<Named> bottom = new NamedKey<>((CoroutineContext.Key) middle);
        assertTrue(bottom.isSubKey(bottom));
        assertTrue(bottom.isSubKey(top));
        // The expected rule: a key matches itself and the top of its chain, but not a key in
        // between.
        assertFalse(bottom.isSubKey(middle));
        Named a = new Named(first);
        assertSame(a, bottom.castElement(a));

        // Null keys and null elements are expected to throw NullPointerException rather than give
        // false or null.
        assertThrows(NullPointerException.class, () -> bottom.isSubKey(null));
        assertThrows(NullPointerException.class, () -> new Named(null));
        assertThrows(NullPointerException.class, () -> middle.castElement(null));
    }
}
