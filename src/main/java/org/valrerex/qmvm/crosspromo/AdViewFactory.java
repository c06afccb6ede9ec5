package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Holds abstract builder variants; each createAd returns whatever its own createSource variant
 * supplies.
 */
public abstract class AdViewFactory {

    /**
     * Every factory reports view type 0 unless a subclass overrides it.
     */
    public int getViewType() {
        return 0;
    }

    public abstract static class BaseAdBuilder extends AdapterSettings {

        protected BaseAdBuilder(Context context) {
            super(context);
        }
    }

    public abstract static class AdapterBuilder extends BaseAdBuilder {

        protected AdapterBuilder(Context context) {
            super(context);
        }

        public abstract AdSource createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class SettingsAdBuilder extends ContextAdBuilder {
        protected AdListener listener;

        public SettingsAdBuilder(Context context, AdListener listener) {
            super(context);
            this.listener = listener;
        }
    }

    public abstract static class DialogAdBuilder extends CenteredAdView {

        public DialogAdBuilder(Context context) {
            super(context);
        }
    }

    public abstract static class AdapterAdBuilder extends BaseAdBuilder {
        protected RecyclerView.Adapter adapter;

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public AdapterAdBuilder(Context context) {
            super(context);
        }

        public abstract ViewSource createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class CardAdBuilder extends BaseAdBuilder {
        public CardAdBuilder(Context context) {
            super(context);
        }

        public abstract DialogAdBuilder createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class ViewAdBuilder extends BaseAdBuilder {

        public ViewAdBuilder(Context context) {
            super(context);
        }

        public abstract ContextAdBuilder createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class LoaderAdBuilder extends ViewAdBuilder {

        public LoaderAdBuilder(Context context) {
            super(context);
        }

        /**
         * Lazy sources count as ContextAdBuilder because LazyAdBuilder extends it.
         */
        @Override
        public ContextAdBuilder createSource() {
            return createLazySource();
        }

        public abstract LazyAdBuilder createLazySource();

        /**
         * Calls createLazySource directly, which gives the same result as createSource here;
         * subclasses that override createSource will not change createAd.
         */
        @Override
        public AdInstance createAd() {
            return createLazySource();
        }
    }

    public abstract static class TitledAdBuilder
            extends TitledBase
            implements AdInstance {
        public TitledAdBuilder(Context context) {
            super(context);
        }

        /**
         * Reads the interests text from app resources through the inherited appContext.
         */
        protected String getInterests() {
            return appContext.getString(org.valrerex.qmvm.crosspromo.TextRes.Strings.interests);
        }
    }

    public abstract static class RecyclerAdBuilder extends BaseAdBuilder {
        protected AdapterSource adapter;
        public void setAdapter(AdapterSource adapter) {
            this.adapter = adapter;
        }

        public RecyclerAdBuilder(Context context) {
            super(context);
        }

        public abstract ViewSource createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class ListenerAdBuilder extends BaseAdBuilder {
        /**
         * Assigns an inherited listener field declared in a superclass.
         */
        public void setListener(AdListener listener) {
            this.listener = listener;
        }

        public ListenerAdBuilder(Context context) {
            super(context);
        }

        public abstract SettingsAdBuilder createSource();

        @Override
        public AdInstance createAd() {
            return createSource();
        }
    }

    public abstract static class LazyAdBuilder extends ContextAdBuilder {

        protected LazyAdBuilder(Context context) {
            super(context);
        }
    }

    public abstract static class ContextAdBuilder extends AdBuilderBase {

        public ContextAdBuilder(Context context) {
            super(context);
        }
    }
}
