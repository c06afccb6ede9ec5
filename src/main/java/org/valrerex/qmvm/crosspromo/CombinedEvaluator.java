package org.valrerex.qmvm.crosspromo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 * Combines jsoup Evaluators: OrEvaluator matches when any counted evaluator matches, and
 * AndEvaluator only when all do. The count field, not the list size, limits what matches and
 * getLast see, so updateCount must run after the list changes.
 */
abstract class CombinedEvaluator extends Evaluator {
    final ArrayList<Evaluator> evaluators;
    /**
     * Refreshed from the list size by updateCount; the constructors and addEvaluator both call it.
     */
    int count;

    CombinedEvaluator() {
        this.count = 0;
        this.evaluators = new ArrayList<Evaluator>();
    }

    CombinedEvaluator(final Collection<Evaluator> evaluators) {
        this();
        this.evaluators.addAll(evaluators);
        this.updateCount();
    }

    // Last of the counted evaluators, or null when none are counted.
    Evaluator getLast() {
        return (this.count > 0) ? this.evaluators.get(this.count - 1) : null;
    }

    void setLast(final Evaluator evaluator) {
        // Requires count of at least 1; with zero it calls set(-1), which throws.
        this.evaluators.set(this.count - 1, evaluator);
    }

    void updateCount() {
        this.count = this.evaluators.size();
    }

    static final class OrEvaluator extends CombinedEvaluator {
        public void addEvaluator(final Evaluator evaluator) {
            this.evaluators.add(evaluator);
            this.updateCount();
        }

        @Override
        public boolean matches(final Element element, final Element element2) {
            // With no evaluators the loop is skipped and the result is false.
            for (int i = 0; i < this.count; ++i) {
                if (this.evaluators.get(i).matches(element, element2)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            // Uses the list's toString, for example ":or[a, b]".
            return String.format(":or%s", this.evaluators);
        }
    }

    static final class AndEvaluator extends CombinedEvaluator {
        AndEvaluator(final Collection<Evaluator> collection) {
            super(collection);
        }

        AndEvaluator(final Evaluator... array) {
            this(Arrays.asList(array));
        }

        @Override
        public boolean matches(final Element element, final Element element2) {
            // With no evaluators every element matches.
            for (int i = 0; i < this.count; ++i) {
                if (!this.evaluators.get(i).matches(element, element2)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            // Joins the evaluators' strings with single spaces.
            return StringUtil.join(this.evaluators, " ");
        }
    }
}
