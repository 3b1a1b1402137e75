/*
 * Dagger module that binds the DAO interfaces by returning each injected implementation unchanged.
 */
package com.tellenix.db;

import dagger.Module;
import dagger.Provides;

@Module
public class TopicDaoModule {
    @Provides
    TopicWrongDao provideWrongDao(WrongTopicOperator operator){
        return operator;
    }
    @Provides
    FavoriteDao provideFavoriteDao(FavoriteDaoImpl operator){
        return operator;
    }

}
