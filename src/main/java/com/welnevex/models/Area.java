/*
 * Area model that can fetch its own price list through the nested API interface. The request is
 * keyed by the area's id.
 */
package com.welnevex.models;

import com.welnevex.api.OldRequest;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

public class Area extends Restful {
    public String id;
    public String name;
    public String first_alpha;

    /**
     * Builds a request whose loadData calls GET /area/{id}/prices. The id field is read when
     * loadData runs, not when prices() is called.
     */
    public OldRequest<List<AreaPrice>, API> prices() {
        return new OldRequest<List<AreaPrice>, API>(API.class) {
            @Override
            public List<AreaPrice> loadData(API api) {
                return api.prices(id);
            }
        };
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        // Restful passes this string as the {name} path segment for create, update and delete.
        return "Area";
    }

    public interface API {
        @GET("/area/{id}/prices")
         List<AreaPrice> prices(@Path("id") String id);
    }
}
