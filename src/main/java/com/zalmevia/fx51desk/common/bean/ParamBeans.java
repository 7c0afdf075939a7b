/*
 * Nests small data classes in an interface, which makes each one public and static, so they can be
 * posted as event objects; ClueSearchPresenter, for one, posts EventCode on the default EventBus.
 * Most classes only store their constructor arguments in public mutable fields. RegionListParams,
 * ColumnListParams and ConstraintListParams copy incoming lists into a new ArrayList, while
 * ConstraintListHolder and StringListParams keep the caller's list. Classes with no fields, and
 * classes sharing one shape such as DashboardHolder and DashboardSelection, differ only by type,
 * which is what EventBus uses to route an event to its subscribers.
 */
package com.zalmevia.fx51desk.common.bean;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.bean.RoleInfo;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.FoundationInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;

import java.util.ArrayList;

/**
 * Holder class file used to wrap event-carried parameter objects
 *
 */
public interface ParamBeans {
    /**
     * Carries a created chart, a replace flag and an index in public mutable fields; any receiver
     * that changes them changes the one shared object.
     */
    class ChartCreateParams {
        public ChartCreateInfo chart;
        public boolean replace;
        public int index;

        public ChartCreateParams(ChartCreateInfo chart, boolean replace, int index) {
            this.chart = chart;
            this.replace = replace;
            this.index = index;
        }
    }

    /**
     * First of several holders with one int field, among them CountHolder, PositionHolder,
     * KindHolder and LevelHolder; sharing a shape, they differ only by type.
     */
    class IndexHolder {
        public int index;

        public IndexHolder(int index) {
            this.index = index;
        }
    }

    class CountHolder {
        public int count;

        public CountHolder(int count) {
            this.count = count;
        }
    }

    class PositionHolder {
        public int position;

        public PositionHolder(int position) {
            this.position = position;
        }
    }

    /**
     * Wraps a search keyword; the string is stored as given, null included.
     */
    class SearchKeyword {
        public String keyword;

        public SearchKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Carries no data; it can signal only through its type.
     */
    class PlaceholderFive {
    }

    class KindHolder {
        public int kind;

        public KindHolder(int kind) {
            this.kind = kind;
        }
    }

    class TitleHolder {
        public String title;

        public TitleHolder(String title) {
            this.title = title;
        }
    }

    class MessageHolder {
        public String message;

        public MessageHolder(String message) {
            this.message = message;
        }
    }

    class PlaceholderSix {
    }

    /**
     * Holds a clue with two separate ints, index and position, stored in the order the constructor
     * takes them.
     */
    class ClueParams {
        public ClueInfo clue;
        public int index;
        public int position;

        public ClueParams(ClueInfo clue, int index, int position) {
            this.clue = clue;
            this.index = index;
            this.position = position;
        }
    }

    class ClueStatusParams {
        public ClueStatusInfo status;
        public int index;

        public ClueStatusParams(ClueStatusInfo status, int index) {
            this.status = status;
            this.index = index;
        }
    }

    class HintHolder {
        public String hint;

        public HintHolder(String hint) {
            this.hint = hint;
        }
    }

    class LabelHolder {
        public String label;

        public LabelHolder(String label) {
            this.label = label;
        }
    }

    class LevelHolder {
        public int level;

        public LevelHolder(int level) {
            this.level = level;
        }
    }

    /**
     * TextIndexParams and StringIntParams below have the same fields; only the type tells them
     * apart.
     */
    class TextIndexParams {
        public String text;
        public int index;

        public TextIndexParams(String text, int index) {
            this.text = text;
            this.index = index;
        }
    }

    class IdNameParams {
        public int id;
        public String name;

        public IdNameParams(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    class TextHolder {
        public String text;

        public TextHolder(String text) {
            this.text = text;
        }
    }

    /**
     * Holds an int code with a name and a description, each stored as passed.
     */
    class CodeNameParams {
        public int code;
        public String name;
        public String description;

        public CodeNameParams(int code, String name, String description) {
            this.code = code;
            this.name = name;
            this.description = description;
        }
    }

    /**
     * Its one int is the whole payload. ClueSearchPresenter posts it with code 1000 after a
     * successful delete, so receivers tell events apart by comparing the code.
     */
    class EventCode {
        public int code;

        public EventCode(int code) {
            this.code = code;
        }
    }


    class OrderHolder {
        public int order;

        public OrderHolder(int order) {
            this.order = order;
        }
    }

    class PlaceholderThree {
    }

    class GroupHolder {
        public int group;

        public GroupHolder(int group) {
            this.group = group;
        }
    }

    class TypeHolder {
        public int type;

        public TypeHolder(int type) {
            this.type = type;
        }
    }

    class StateHolder {
        public int state;

        public StateHolder(int state) {
            this.state = state;
        }
    }

    class PlaceholderFour {
    }

    /**
     * Holds an int type with text and hint strings, in the order the constructor takes them.
     */
    class TypeTextParams {
        public int type;
        public String text;
        public String hint;

        public TypeTextParams(int type, String text, String hint) {
            this.type = type;
            this.text = text;
            this.hint = hint;
        }
    }

    class PlaceholderTwo {
    }


    /**
     * Holds a trade with a label, a type and an index, stored in argument order.
     */
    class TradeParams {
        public TradeInfo trade;
        public String label;
        public int type;
        public int index;

        public TradeParams(TradeInfo trade, String label, int type, int index) {
            this.trade = trade;
            this.label = label;
            this.type = type;
            this.index = index;
        }
    }

    class PlaceholderOne {
    }


    class RegionParams {
        public RegionInfo region;
        public int index;

        public RegionParams(RegionInfo region, int index) {
            this.region = region;
            this.index = index;
        }
    }

    /**
     * Keeps regions with a title, kind and index; both constructors leave regions as a new,
     * non-null list owned by this object.
     */
    class RegionListParams {
        public ArrayList<RegionInfo> regions;
        public String title;
        public int kind;
        public int index;

        public RegionListParams(RegionInfo region, String title, int kind, int index) {
            // regions has no initializer, so it is null here and this always creates the list;
            // being new and empty, it gives the clear below nothing to remove.
            if (regions == null) {
                regions = new ArrayList<>();
            }

            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(regions)) {
                regions.clear();
            }

            // region is added only when CollectionUtils.isNotEmpty(region) returns true; otherwise regions stays empty
            // but never null.
            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(region)) {
                regions.add(region);
            }

            this.title = title;
            this.kind = kind;
            this.index = index;
        }

        public RegionListParams(ArrayList<RegionInfo> regions,
                                String title,
                                int kind,
                                int index) {
            // Same start as the first constructor: this.regions is always a new, empty list at
            // this point.
            if (this.regions == null) {
                this.regions = new ArrayList<>();
            }

            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(this.regions)) {
                this.regions.clear();
            }

            // Copies the element references only. The RegionInfo objects are still shared with the
            // caller, but later changes to the caller's list do not reach this one.
            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(regions)) {
                this.regions.addAll(regions);
            }

            this.title = title;
            this.kind = kind;
            this.index = index;
        }

        /**
         * Builds a new list on each call, one name per region in list order. It is empty when
         * regions holds none, and a region without a name adds a null entry.
         */
        public ArrayList<String> getRegionNames() {
            ArrayList<String> names = new ArrayList<>();
            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(regions)) {
                for (RegionInfo region : regions) {
                    names.add(region.name);
                }
            }
            return names;
        }
    }

    class CodeHolder {
        public int code;

        public CodeHolder(int code) {
            this.code = code;
        }
    }


    /**
     * The constructor takes secondValue first and firstValue second, so callers must pass them in
     * that order despite the names.
     */
    class IntPairParams {
        public int secondValue;
        public int firstValue;

        public IntPairParams(int secondValue, int firstValue) {
            this.secondValue = secondValue;
            this.firstValue = firstValue;
        }
    }

    /**
     * index is set first, then columns becomes a new list filled from the argument. A null or
     * empty argument leaves an empty list, never null; the ColInfo objects stay shared.
     */
    class ColumnListParams {
        public ArrayList<ColInfo> columns;
        public int index;

        public ColumnListParams(ArrayList<ColInfo> columns, int index) {
            this.index = index;

            if (this.columns == null) {
                this.columns = new ArrayList<>();
            }

            if (columns != null && !columns.isEmpty()) {
                this.columns.addAll(columns);
            }
        }
    }


    class StringIntParams {
        public String text;
        public int index;

        public StringIntParams(String text, int index) {
            this.text = text;
            this.index = index;
        }
    }

    class RoleParams {
        public RoleInfo role;
        public int index;

        public RoleParams(RoleInfo role, int index) {
            this.role = role;
            this.index = index;
        }
    }

    /**
     * The constructor takes column before row, the reverse of the field declarations, so a call
     * reads (constraint, column, row).
     */
    class ConstraintRangeParams {
        public ConstraintInfo constraint;
        public int row;
        public int column;

        public ConstraintRangeParams(ConstraintInfo constraint, int column, int row) {
            this.constraint = constraint;
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Holds a dimension with an index and a level, stored in argument order.
     */
    class DimensionParams {
        public DimensionInfo dimension;
        public int index;
        public int level;

        public DimensionParams(DimensionInfo dimension, int index, int level) {
            this.dimension = dimension;
            this.index = index;
            this.level = level;
        }
    }

    /**
     * Stores start and end exactly as given; nothing here orders or checks them.
     */
    class RangeParams {
        public int start;
        public int end;

        public RangeParams(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Has no declared constructor, so value is 0 until a caller sets the public field.
     */
    class IntHolder {
        public int value;
    }


    class ConstraintHolder {
        public ConstraintInfo constraint;

        public ConstraintHolder(ConstraintInfo constraint) {
            this.constraint = constraint;
        }
    }

    class DimensionIndexParams {
        public DimensionInfo dimension;
        public int index;

        public DimensionIndexParams(DimensionInfo dimension, int index) {
            this.dimension = dimension;
            this.index = index;
        }
    }

    class TripleStringParams {
        public String first;
        public String second;
        public String third;

        public TripleStringParams(String first,
                                  String second,
                                  String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * ConstraintSlotParams and ConstraintIndexParams have identical fields; only the type tells
     * them apart.
     */
    class ConstraintSlotParams {
        public ConstraintInfo constraint;
        public int index;

        public ConstraintSlotParams(ConstraintInfo constraint, int index) {
            this.constraint = constraint;
            this.index = index;
        }
    }

    class ConstraintIndexParams {
        public ConstraintInfo constraint;
        public int index;

        public ConstraintIndexParams(ConstraintInfo constraint, int index) {
            this.constraint = constraint;
            this.index = index;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show through
     * this holder; StringListParams does the same with its values.
     */
    class ConstraintListHolder {
        public ArrayList<ConstraintInfo> constraints;

        public ConstraintListHolder(ArrayList<ConstraintInfo> constraints) {
            this.constraints = constraints;
        }
    }


    /**
     * Holds two independent flags and an index, stored in argument order.
     */
    class FlagPairParams {
        public boolean first;
        public boolean second;
        public int index;

        public FlagPairParams(boolean first, boolean second, int index) {
            this.first = first;
            this.second = second;
            this.index = index;
        }
    }

    class StringListParams {
        public ArrayList<String> values;
        public int index;

        public StringListParams(ArrayList<String> values, int index) {
            this.values = values;
            this.index = index;
        }
    }

    class FoundationHolder {
        public FoundationInfo foundation;

        public FoundationHolder(@NonNull FoundationInfo foundation) {
            this.foundation = foundation;
        }
    }

    class DashboardHolder {
        public DashboardInfo dashboard;

        public DashboardHolder(DashboardInfo dashboard) {
            this.dashboard = dashboard;
        }
    }

    /**
     * Same single field as DashboardHolder; the separate type lets a subscriber receive one
     * without the other.
     */
    class DashboardSelection {
        public DashboardInfo dashboard;

        public DashboardSelection(DashboardInfo dashboard) {
            this.dashboard = dashboard;
        }
    }

    /**
     * Copies a constraint list together with selected and editable flags and an index.
     */
    class ConstraintListParams {
        public boolean selected;
        public ArrayList<ConstraintInfo> constraints;
        public boolean editable;
        public int index;

        public ConstraintListParams(boolean selected,
                                    @NonNull ArrayList<ConstraintInfo> constraints,
                                    boolean editable,
                                    int index) {
            this.selected = selected;

            // constraints has no initializer, so it is null here and the else branch never runs in
            // this constructor. The argument must be non-null, since addAll on null throws
            // NullPointerException.
            if (this.constraints == null) {
                this.constraints = new ArrayList<>();
            } else {
                this.constraints.clear();
            }

            this.constraints.addAll(constraints);
            this.editable = editable;
            this.index = index;
        }
    }

    /**
     * Wraps a chart list object as one event payload.
     */
    class ChartListHolder {
        public ChartListInfo charts;

        public ChartListHolder(ChartListInfo charts) {
            this.charts = charts;
        }
    }

    /**
     * This class and the others through the end have no fields; each one's meaning is its type
     * alone.
     */
    class ChartCreateCancelEvent {
    }

    class ChartCreatedEvent {
    }

    class CloseDrillEvent {
    }

    class ImportSuccess {
    }

    class SortHolder {
    }

    class RetrieveSuccessEvent {
    }
}
