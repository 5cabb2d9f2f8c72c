package model;

import android.app.Application;

import com.zendavo.chinese.mvp.model.AchievementModel;
import com.zendavo.chinese.mvp.model.CourseModel;
import com.zendavo.chinese.mvp.model.CourseWareModel;
import com.zendavo.chinese.mvp.model.ExerciseModel;
import com.zendavo.chinese.mvp.model.LoginModel;
import com.zendavo.chinese.mvp.model.MainModel;
import com.zendavo.chinese.mvp.model.TestModel;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new model on every get() call; the model side of mvp.subscriber.PresenterProvider, with
 * the same index: 0 Achievement, 1 Course, 2 CourseWare, 3 Exercise, 4 Login, 5 Main, any other
 * value Test. The components pass the same index to both.
 */
public final class CourseWareModuleFactory implements Factory {
   public final int index;
   public final Provider repositoryManagerProvider;
   public final Provider gsonProvider;
   public final Provider applicationProvider;

   public CourseWareModuleFactory(Provider repositoryManagerProvider, Provider gsonProvider, Provider applicationProvider, int index) {
      this.index = index;
      this.repositoryManagerProvider = repositoryManagerProvider;
      this.gsonProvider = gsonProvider;
      this.applicationProvider = applicationProvider;
   }

   @Override
   public final Object get() {
      IRepositoryManager repositoryManager = (IRepositoryManager) this.repositoryManagerProvider.get();
      switch (this.index) {
      case 0:
         return new AchievementModel(repositoryManager);
      case 1: {
         // The course model is the only one that keeps the Application.
         CourseModel model = new CourseModel(repositoryManager);
         model.application = (Application) this.applicationProvider.get();
         return model;
      }
      case 2:
         return new CourseWareModel(repositoryManager);
      case 3:
         return new ExerciseModel(repositoryManager);
      case 4:
         return new LoginModel(repositoryManager);
      case 5:
         return new MainModel(repositoryManager);
      default:
         return new TestModel(repositoryManager);
      }
   }
}
