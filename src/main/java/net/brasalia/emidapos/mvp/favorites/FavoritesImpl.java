/*
 * Keeps the user's favorite products as one JSON string in SharedPreferences under a PRODUCTS
 * array, and presents them through a view held in a static field that each constructor call
 * replaces. Reading goes from preferences to JSON to ProductDto through toObject, then Util sorts
 * the list before the view gets it. Marking or unmarking sets the DTO flag and hands the DTO to a
 * background task that rewrites the stored array and, on success, calls notifyObserver, which
 * rereads the store and refreshes the view. Image ids are checked against a set parsed lazily from
 * KEY_IMAGES_IDS, and ids not found there are stored and read as empty.
 */
package net.brasalia.emidapos.mvp.favorites;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brasalia.emidapos.fragments.FavoritesFragment;
import net.brasalia.emidapos.global.Util;
import net.brasalia.emidapos.model.ProductDto;
import net.brasalia.emidapos.mvp.favorites.Observer.FavoribleObservable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesImpl implements Favorites.Actions, FavoribleObservable{

    private SharedPreferences preferences;
    private Map<String, String> imagesMapNames;
    /**
     * Static, so every instance and getViewInstance share one view, and the latest constructor
     * call decides which view that is.
     */
    private static Favorites.View view;

    /**
     * Creates a FavoritesFragment only when no view has been set yet; otherwise returns the view
     * the last constructor stored.
     */
    public static Favorites.View getViewInstance(){
        if (view == null){
            view = new FavoritesFragment();
        }
        return view;
    }

    public FavoritesImpl(SharedPreferences prefs, Favorites.View v){
        this.preferences = prefs;
        FavoritesImpl.view = v;
    }

    /**
     * The finally block always sorts and shows the list, so a JSON error still reaches the view
     * with the entries parsed before it, and an empty store shows an empty list.
     */
    @Override
    public void findFavoriteProducts() {
        List<ProductDto> productList = new ArrayList<>();
        try{
            String productsJson = preferences.getString("KEY_PRODUCTS_FAVORITES", "");
            if (!productsJson.isEmpty()) {
                JSONObject fullJson = new JSONObject(productsJson);
                JSONArray productsJsonArray = fullJson.getJSONArray("PRODUCTS");
                // Built once per instance; if KEY_IMAGES_IDS is empty or malformed the parse
                // throws here and no products are shown.
                if (imagesMapNames == null){
                    buildImagesIDS(preferences.getString("KEY_IMAGES_IDS",""));
                }
                for(int i = 0; i < productsJsonArray.length(); i++){
                    JSONObject productJSON =  productsJsonArray.getJSONObject(i);
                    ProductDto dto = this.toObject(productJSON);
                    if (dto != null){
                        productList.add(dto);
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }finally {
            productList = Util.getOrderedProductsByCriteria(productList);
            view.showFavoriteProducts(productList);
        }
    }

    @Override
    public void unFavoriteProduct(ProductDto dto) {
        this.commonMark(dto,Boolean.FALSE);
    }

    @Override
    public void setFavoriteProduct(ProductDto dto) {
        this.commonMark(dto,Boolean.TRUE);
    }

    /**
     * The flag is set on the caller's DTO before the task runs, and the task reads it to choose
     * between adding and removing.
     */
    private void commonMark(ProductDto dto,Boolean state){
        dto.setFavorite(state);
        new AsyncFavoriteProduct().execute(dto);
    }

    /**
     * Rewrites the whole favorites string off the main thread; onPostExecute runs on the main
     * thread and refreshes the view only when the write succeeded.
     */
    private class AsyncFavoriteProduct extends AsyncTask<ProductDto,Void, Boolean>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(ProductDto... dto) {
            Boolean result = false;
            ProductDto d = dto[0];
            SharedPreferences.Editor editor = preferences.edit();
            try{
                JSONObject productJson;
                String productsJson = preferences.getString("KEY_PRODUCTS_FAVORITES", "");
                JSONArray arr = new JSONArray();
                // A stored value of two characters or fewer, such as "{}", counts as no favorites,
                // and the empty array created above is used.
                if (productsJson.length() > 2){
                    JSONObject fullJsonArr = new JSONObject(productsJson);
                    arr = fullJsonArr.getJSONArray("PRODUCTS");
                }
                JSONObject fullJSON = new JSONObject();
                if (d.isFavorite()){
                    productJson = toJSON(d);
                    // Written here because toJSON does not write the flag, and toObject reads it
                    // with optBoolean, which defaults to false.
                    productJson.put("isFavorite", d.isFavorite());
                    boolean stored = false;
                    // Only ids are compared, so a product already stored under the same id keeps
                    // its old stored fields.
                    for (int i = 0; i < arr.length(); i++){
                        if (arr.getJSONObject(i).getInt("id") == d.getId()){
                            stored = true;
                        }
                    }
                    // A product whose id is already stored is not added again.
                    if (!stored){
                        arr.put(productJson);
                    }
                }else{
                    // JSONArray.remove is only available from KitKat on
                    for (int i = 0; i < arr.length(); i++){
                        // Below KitKat no entry is removed, yet the unchanged array is still
                        // written back and the task reports success.
                        if (arr.getJSONObject(i).getInt("id") == d.getId() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            arr.remove(i);
                            // Steps back because the next element has shifted into index i; this
                            // removes every entry with the id, e.g. ids [5,5,7] minus 5 leaves
                            // [7].
                            i--;
                        }
                    }
                }
                fullJSON.put("PRODUCTS",arr);
                editor.putString("KEY_PRODUCTS_FAVORITES", fullJSON.toString());
                // commit blocks until the value is written, on the task's background thread, so
                // the reread in notifyObserver sees the new list.
                editor.commit();
                result = true;
            }catch (Exception e){
                result = false;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result){
                notifyObserver();
            }
        }
    }

    /**
     * Maps each id to itself, so the map acts as a set of known image ids. Throws JSONException on
     * an empty or malformed string, leaving imagesMapNames null.
     */
    private void buildImagesIDS(String idsJSON) throws JSONException {
        JSONObject obj = new JSONObject(idsJSON);
        JSONArray idsJsonArray = obj.getJSONArray("IMAGES_IDS");
        imagesMapNames = new HashMap<String,String>();
        for (int i = 0; i < idsJsonArray.length(); i++){
            JSONObject sigId = idsJsonArray.getJSONObject(i);
            String id =  sigId.getString("id");
            imagesMapNames.put(id, id);
        }
    }


    @Override
    public void notifyObserver() {
        // Rereads the store instead of using the task's DTO, so the view gets the full sorted list
        // exactly as saved.
        view.refreshFavoriteProducts(Util.getOrderedProductsByCriteria(getProductsFavorites()));
    }

    private List<ProductDto> getProductsFavorites(){
        List<ProductDto> list = new ArrayList<>();
        try{
            String favRawList = preferences.getString("KEY_PRODUCTS_FAVORITES","");
            if (favRawList.isEmpty()) {return list;}
            JSONObject fullJson = new JSONObject(favRawList);
            JSONArray productsJsonArray = fullJson.getJSONArray("PRODUCTS");
            ProductDto dto;
            if (imagesMapNames == null){
                buildImagesIDS(preferences.getString("KEY_IMAGES_IDS",""));
            }
            for(int i = 0; i < productsJsonArray.length(); i++){
                JSONObject productJSON =  productsJsonArray.getJSONObject(i);
                dto = this.toObject(productJSON);
                if (dto != null){
                    list.add(dto);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null instead of throwing, so callers skip bad entries; amount, transTypeId,
     * description, id, carrierId and categoryId are required, and a missing one sends the entry to
     * the catch.
     */
    private ProductDto toObject(JSONObject jsonObject){
        ProductDto productDto;
        try{
            String productDtoImageId = jsonObject.optString("imageId");
            String imageId = this.imagesMapNames.get(productDtoImageId);
            productDto = new ProductDto();
            productDto.setAmount(jsonObject.getDouble("amount"));
            if (!jsonObject.isNull("amount_min") || !jsonObject.isNull("amount_max")){
                if (!jsonObject.isNull("amount_min"))
                    productDto.setAmountMin(jsonObject.getDouble("amount_min"));
                if (!jsonObject.isNull("amount_max"))
                    productDto.setAmountMax(jsonObject.getDouble("amount_max"));
            }
            // The stored imageId is kept only when it is a known image id; otherwise the DTO gets
            // an empty string.
            productDto.setImageId(imageId != null ? jsonObject.optString("imageId") : "");
            productDto.setTransTypeId(jsonObject.getInt("transTypeId"));
            productDto.setDescription(jsonObject.getString("description"));
            productDto.setId(jsonObject.getInt("id"));
            productDto.setCarrierId(jsonObject.getString("carrierId"));
            productDto.setCategoryId(jsonObject.getString("categoryId"));
            productDto.setFavorite(jsonObject.optBoolean("isFavorite"));

            if (jsonObject.has("extended_description"))
                productDto.setExtendedDescription(jsonObject.getString("extended_description"));

            productDto.setSmartphoneClass(jsonObject.optString("smartphoneClass", ""));

            // A JSON null reads back as the string "null" and is skipped, so the DTO field is left
            // unset.
            if (jsonObject.has("fixedFee") && !jsonObject.getString("fixedFee").equals("null"))
                productDto.setFixedFee(jsonObject.getDouble("fixedFee"));

            if (jsonObject.has("realFixedFee") && !jsonObject.getString("realFixedFee").equals("null"))
                productDto.setRealFixedFee(jsonObject.getDouble("realFixedFee"));
            if (jsonObject.has("properties"))
                productDto.setProperties((Map) Util.jsonToMap(jsonObject.getJSONObject("properties")));

        }catch(Exception ex){
            // Any failure while reading yields null, and the entry is skipped.
            productDto = null;
        }
        return productDto;
    }

    /**
     * Builds the stored form that toObject reads back, loading the image id set first if needed;
     * any failure propagates to the task, which then reports failure.
     */
    private JSONObject toJSON(ProductDto productDto) throws Exception {
        if (imagesMapNames == null) {
            buildImagesIDS(preferences.getString("KEY_IMAGES_IDS", ""));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("amount", productDto.getAmount());
        // A zero amount marks a ranged product, so only then are min and max saved; e.g. amount 0
        // with min 5 and max 50 stores all three.
        if (productDto.getAmount() == 0) {
            jsonObject.put("amount_min", productDto.getAmountMin());
            jsonObject.put("amount_max", productDto.getAmountMax());
        }
        String imageId = this.imagesMapNames.get(productDto.getImageId());
        // This also clears the caller's DTO imageId when it is unknown; putting a null imageId
        // removes the key, so toObject later reads it as empty.
        productDto.setImageId(imageId != null ? productDto.getImageId() : "");
        jsonObject.put("imageId", imageId);
        jsonObject.put("transTypeId", productDto.getTransTypeId());
        jsonObject.put("description", productDto.getDescription());
        jsonObject.put("id", productDto.getId());
        jsonObject.put("carrierId", productDto.getCarrierId());
        jsonObject.put("categoryId", productDto.getCategoryId());
        // Zero fees are left out, and toObject then leaves those DTO fields unset.
        if (productDto.getFixedFee() != 0)
            jsonObject.put("fixedFee", productDto.getFixedFee());
        if (productDto.getRealFixedFee() != 0)
            jsonObject.put("realFixedFee", productDto.getRealFixedFee());
        if (productDto.getExtendedDescription() != null && productDto.getExtendedDescription().length() > 0) {
            jsonObject.put("extended_description", productDto.getExtendedDescription());
        }
        if (productDto.getSmartphoneClass() != null && productDto.getSmartphoneClass().length() > 0) {
            jsonObject.put("smartphoneClass", productDto.getSmartphoneClass());
        }

        // Written as a nested object, which toObject turns back into a map through Util.jsonToMap.
        if (productDto.getProperties() != null && productDto.getProperties().size() > 0) {
            jsonObject.put("properties", new JSONObject(productDto.getProperties()));
        }

        return jsonObject;
    }



}
