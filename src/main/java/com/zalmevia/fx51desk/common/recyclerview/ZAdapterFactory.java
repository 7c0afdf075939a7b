/*
 * Singleton factory that builds placeholder CommonAdapter instances bound to a list of consecutive
 * integers, one per requested row. Each CreateType picks an item layout. Every convert body is
 * empty, so rows show the layout exactly as inflated, with no per-item data.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;

import com.zalmevia.fx51desk.R;
import com.vinpin.adapter.CommonAdapter;

import java.util.ArrayList;

/**
 * Description: 工厂模式生产自动填充的adapter
 */

public class ZAdapterFactory {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed factory.
     */
    private static volatile ZAdapterFactory instance;

    /**
     * 获取ZAdapterFactory 通过单例
     *
     * @return
     */
    public static ZAdapterFactory getInstance() {

        if (instance == null) {
            synchronized (ZAdapterFactory.class) {
                if (instance == null) {
                    instance = new ZAdapterFactory();
                }
            }
        }

        return instance;
    }

    private ZAdapterFactory() {
    }

    /**
     * 默认生产10 条数据
     *
     * @param context    上下文对象
     * @param createType 生成样式
     * @return adapter
     */
    public CommonAdapter createAdapter(Context context, CreateType createType) {
        // Example: createAdapter(context, CLUE) gives ten rows backed by the values 0 through 9,
        // using the clue layout.
        return createAdapter(context, createType, 10);
    }

    /**
     * 生产自定义数量的 数据
     *
     * @param context    上下文对象
     * @param createType 生产样式
     * @param number     生产数量
     * @return adapter
     */
    public CommonAdapter createAdapter(Context context, CreateType createType, int number) {
        // The list holds 0 to number - 1. Zero or a negative number gives an empty list and an
        // adapter with no rows.
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            arrayList.add(i);
        }
        CommonAdapter adapter;
        // A null createType throws NullPointerException here, as any switch on a null enum does in
        // Java.
        switch (createType) {
            // TEXT_ITEM returns straight away while the other cases assign and break; both paths
            // give an adapter of the same shape.
            case TEXT_ITEM: {
                return new CommonAdapter<Integer>(context, R.layout.item_adapter_factory_text_list, arrayList) {
                    @Override
                    protected void convert(com.vinpin.adapter.base.ViewHolder holder, Integer item, int position) {


                    }
                };
            }
            case CLUE: {
                adapter = new CommonAdapter<Integer>(context, R.layout.item_adapter_factory_clue_list, arrayList) {
                    @Override
                    protected void convert(com.vinpin.adapter.base.ViewHolder holder, Integer item, int position) {


                    }
                };
                break;
            }
            case IMAGE_TEXT_ITEM: {
                adapter = new CommonAdapter<Integer>(context, R.layout.item_adapter_factory_image_text_list, arrayList) {
                    @Override
                    protected void convert(com.vinpin.adapter.base.ViewHolder holder, Integer item, int position) {


                    }
                };
                break;
            }
            case DASHBOARD: {
                adapter = new CommonAdapter<Integer>(context, R.layout.item_adapter_factory_dashboard_list, arrayList) {
                    @Override
                    protected void convert(com.vinpin.adapter.base.ViewHolder holder, Integer item, int position) {
                    }
                };
                break;
            }
            // No current CreateType reaches this branch, since all four values have cases; it
            // falls back to the text layout.
            default: {
                adapter = new CommonAdapter<Integer>(context, R.layout.item_adapter_factory_text_list, arrayList) {
                    @Override
                    protected void convert(com.vinpin.adapter.base.ViewHolder holder, Integer item, int position) {


                    }
                };
            }
        }
        return adapter;
    }

    /**
     * Description: 要生产的样式
     */

    public enum CreateType {
        /**
         * 文字列表样式
         */
        TEXT_ITEM,
        /**
         * 图文列表样式
         */
        IMAGE_TEXT_ITEM,
        /**
         * 线索列表
         */
        CLUE,
        /**
         * dashboard 页面 列表样式
         */
        DASHBOARD,
    }
}
