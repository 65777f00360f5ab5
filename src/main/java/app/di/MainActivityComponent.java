/*
 * Builds the injector for MainActivity from an AppComponent. setAppComponent must be called before
 * build, and build returns a private implementation holding that component. On inject it fetches
 * the API client and common config from the app component, fails if either is null, and sets them
 * on the activity through MainActivityMembersInjector.
 */
package app.di;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.activity.MainActivityMembersInjector;

import app.core.AppComponent;
import dagger.internal.Preconditions;

public final class MainActivityComponent {
  public static MainActivityComponentBuilder builder() {
    return new MainActivityComponentBuilder();
  }

  public static final class MainActivityComponentBuilder {
    private AppComponent appComponent;

    private MainActivityComponentBuilder() {}

    public MainActivityComponentBuilder setAppComponent(AppComponent appComponent) {
      // A null component is rejected here, at the moment it is set.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MainActivityInjector build() {
      // Throws if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MainActivityComponentImpl(appComponent);
    }
  }

  private static final class MainActivityComponentImpl implements MainActivityInjector {
    private final AppComponent appComponent;

    private final MainActivityComponentImpl self = this;

    private MainActivityComponentImpl(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivityMembers(mainActivity);
    }

    private MainActivity injectMainActivityMembers(MainActivity instance) {
      // Each dependency is fetched again on every inject call; nothing is cached in this class.
      MainActivityMembersInjector.injectApiClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getApiClient()));
      MainActivityMembersInjector.injectCommonConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.getCommonConfig()));
      return instance;
    }
  }
}
