/*
 * Builds one of seven presenter types on each call to get, chosen by the index fixed at
 * construction. The model and view providers supply the constructor arguments, and the error
 * handler's value is then assigned to the presenter's handler field. The same six providers serve
 * every presenter kind, so the model and view providers must yield the contract types that match
 * the index, or the casts throw ClassCastException. Every call returns a newly constructed
 * presenter.
 */
package mvp.subscriber;

import android.app.Application;

import app.contract.AchievementModel2;
import app.contract.AchievementView;
import app.contract.CommonModel;
import app.contract.CommonView;
import app.contract.CourseWareModel;
import app.contract.CourseWareView;
import app.contract.LoginModel2;
import app.contract.LoginView;
import app.contract.StudyModel;
import app.contract.StudyView;
import app.contract.TestModel2;
import app.contract.TestView2;
import app.contract.UserModel;
import app.contract.UserView;

import com.zendavo.chinese.mvp.presenter.AchievementPresenter;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.presenter.CourseWarePresenter;
import com.zendavo.chinese.mvp.presenter.ExercisePresenter;
import com.zendavo.chinese.mvp.presenter.LoginPresenter;
import com.zendavo.chinese.mvp.presenter.MainPresenter;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PresenterProvider implements Factory {
   /**
    * Values 0 to 5 pick a specific presenter; any other value, including a negative one, reaches
    * the default branch and builds a TestPresenter.
    */
   public final int index;
   /**
    * Supplies the model passed as the first constructor argument; its type must match the index,
    * for example StudyModel for index 1.
    */
   public final Provider modelProvider;
   /**
    * Supplies the view passed as the second constructor argument, cast per index in the same way
    * as the model.
    */
   public final Provider viewProvider;
   /**
    * Its value goes into a field whose name differs by presenter: errorHandler, mErrorHandler or
    * rxErrorHandler.
    */
   public final Provider errorHandlerProvider;
   /**
    * Only the login presenter, at index 4, keeps this value, in mApplication.
    */
   public final Provider applicationProvider;
   /**
    * Resolved in every branch together with the app manager provider, but each result is held only
    * in a local variable.
    */
   public final Provider imageLoaderProvider;
   public final Provider appManagerProvider;

   // The index selects which presenter is built; every dependency is resolved, but only the
   // error handler (and the application for the login presenter) is injected.
   @Override
   public final Object get() {
      // Example: index 4 builds a LoginPresenter and sets mErrorHandler and mApplication; index 9
      // matches no case and builds a TestPresenter.
      switch(this.index) {
      case 0: {
         // Java evaluates arguments left to right, so the model provider is called before the view
         // provider, and every branch calls the providers in the same order.
         AchievementPresenter presenter = new AchievementPresenter((AchievementModel2)this.modelProvider.get(), (AchievementView)this.viewProvider.get());
         presenter.errorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      case 1: {
         CoursePresenter presenter = new CoursePresenter((StudyModel)this.modelProvider.get(), (StudyView)this.viewProvider.get());
         presenter.errorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      case 2: {
         CourseWarePresenter presenter = new CourseWarePresenter((CourseWareModel)this.modelProvider.get(), (CourseWareView)this.viewProvider.get());
         presenter.errorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      case 3: {
         ExercisePresenter presenter = new ExercisePresenter((CommonModel)this.modelProvider.get(), (CommonView)this.viewProvider.get());
         presenter.errorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      case 4: {
         LoginPresenter presenter = new LoginPresenter((LoginModel2)this.modelProvider.get(), (LoginView)this.viewProvider.get());
         // This branch is the only one that assigns the application as well as the handler.
         presenter.mErrorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         presenter.mApplication = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      case 5: {
         MainPresenter presenter = new MainPresenter((UserModel)this.modelProvider.get(), (UserView)this.viewProvider.get());
         presenter.mErrorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      default: {
         // Reached for every index outside 0 to 5; if the providers hold types meant for another
         // presenter, the TestModel2 cast fails here.
         TestPresenter presenter = new TestPresenter((TestModel2)this.modelProvider.get(), (TestView2)this.viewProvider.get());
         presenter.rxErrorHandler = (RxErrorHandler)this.errorHandlerProvider.get();
         Application application = (Application)this.applicationProvider.get();
         ImageLoader imageLoader = (ImageLoader)this.imageLoaderProvider.get();
         AppManager appManager = (AppManager)this.appManagerProvider.get();
         return presenter;
      }
      }
   }

   /**
    * The index is the last parameter. The view source is stored as a plain Provider.
    */
   public PresenterProvider(Provider modelProvider, Provider viewProvider, Provider errorHandlerProvider, Provider applicationProvider, Provider imageLoaderProvider, Provider appManagerProvider, int index) {
      // The constructor only stores the seven values; no provider is called until get runs.
      this.index = index;
      this.modelProvider = modelProvider;
      this.viewProvider = viewProvider;
      this.errorHandlerProvider = errorHandlerProvider;
      this.applicationProvider = applicationProvider;
      this.imageLoaderProvider = imageLoaderProvider;
      this.appManagerProvider = appManagerProvider;
   }
}
