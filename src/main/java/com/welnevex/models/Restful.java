/*
 * Base for server-backed models: subclasses supply an id and an endpoint name, and the methods
 * here build REST calls on the nested API with paths formed from that name and id. create, update
 * and delete wrap their call in OldRequest and start it at once through exec, returning a promise.
 * list and newUpdate instead return a Server request that the caller must run. save chooses
 * between create and update by looking at the id.
 */
package com.welnevex.models;

import com.welnevex.api.OldRequest;
import com.welnevex.api.Server;
import com.welnevex.core.Pagination;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public abstract class Restful {
    /**
     * Subclasses return the current id; the value "0" marks an object not yet stored.
     */
    public abstract String getId();

    public abstract void setId(String id);

    /**
     * Used as the {name} path segment by create, update, delete and newUpdate. list uses the
     * lowercased class name instead.
     */
    public abstract String getName();

    /**
     * Resolves true after any successful create and forwards its failure. The integer create
     * returns is written back through setId, so a later save updates. A null id is not "0", so it
     * goes to update.
     */
    public Promise<Boolean, SpiceException, Void> save() {
        Promise<Boolean, SpiceException, Void> promise;
        // An id of "0" marks an object not yet stored on the server
        if ("0".equals(this.getId())) {
            final Deferred<Boolean, SpiceException, Void> deferred = new DeferredObject<>();
            promise = deferred;
            // On success the server's integer becomes the new id, for example 42 becomes "42",
            // before the promise resolves, so callers already see the id when done fires.
            this.create().then(new DoneCallback<Integer>() {
                @Override
                public void onDone(Integer result) {
                    setId(String.valueOf(result));
                    deferred.resolve(true);
                }
            }).fail(new FailCallback<SpiceException>() {
                @Override
                public void onFail(SpiceException e) {
                    deferred.reject(e);
                }
            });
        } else {
            // update's own promise is returned unchanged, so its boolean result, true or false,
            // reaches the caller as is.
            promise = this.update();
        }
        return promise;
    }

    public interface API {
        @GET("/{name}")
        <T> Pagination<T> list(@Path("name") String name,
                               @Query("page") int page, @Query("size") int count);

        @POST("/{name}")
        public int create(@Path("name") String name, @Body Restful restful);

        @PUT("/{name}/{id}")
        public boolean update(@Path("name") String name, @Path("id") String id,
                              @Body Restful restful);

        @DELETE("/{name}/{id}")
        public boolean delete(@Path("name") String name, @Path("id") String id);
    }

    /**
     * The path segment comes from the class's simple name lowercased, for example Flower gives
     * /flower, not from getName. page and count are sent as the page and size query parameters.
     */
    public static <T extends Restful> Server<API>.Request<Pagination<T>> list(final Class<T> restfulClass, final int page, final int count) {
        return Server.Get(API.class).new Request<Pagination<T>>() {
            @Override
            public Pagination<T> loadData(API api) {
                Pagination<T> objPagination = api.list(restfulClass.getSimpleName().toLowerCase(), page, count);
                // The page returned by the API is passed through cast with restfulClass before
                // being returned.
                return objPagination.cast(restfulClass);
            }
        };
    }

    public Promise<Integer, SpiceException, Void> create() {
        return new OldRequest<Integer, API>(API.class) {
            @Override
            public Integer loadData(API api) {
                // Restful.this sends the whole model object as the request body.
                return api.create(getName(), Restful.this);
            }
        }.exec();
    }

    public Promise<Boolean, SpiceException, Void> update() {
        return new OldRequest<Boolean, API>(API.class) {
            @Override
            public Boolean loadData(API api) {
                return api.update(getName(), getId(), Restful.this);
            }
        }.exec();
    }

    public Server<API>.Request<Boolean> newUpdate() {
        // Makes the same call as update, but returns it unexecuted as a Server request.
        return Server.Get(API.class).new Request<Boolean>() {
            @Override
            public Boolean loadData(API api) {
                return api.update(getName(), getId(), Restful.this);
            }
        };
    }

    public Promise<Boolean, SpiceException, Void> delete() {
        return new OldRequest<Boolean, API>(API.class) {
            @Override
            public Boolean loadData(API api) {
                // Only the name and id form the path; no body is sent.
                return api.delete(getName(), getId());
            }
        }.exec();
    }
}
