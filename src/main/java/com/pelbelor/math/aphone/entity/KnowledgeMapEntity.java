/*
 * Tree node of a knowledge map whose type also serves as the item type that the multi-item list
 * adapter reads. equals and hashCode compare every field and recurse into children, so two trees
 * match by content.
 */
package com.pelbelor.math.aphone.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class KnowledgeMapEntity implements MultiItemEntity, Serializable {

    public long id;
    public String title;
    public int type;
    public int videoStatus;
    public String videoUrl;
    public int achievement;
    public int score;
    public boolean isOpen;
    public List<KnowledgeMapEntity> children;

    @Override
    public int getItemType() {
        return type;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KnowledgeMapEntity that = (KnowledgeMapEntity) o;

        if (id != that.id) return false;
        if (type != that.type) return false;
        if (videoStatus != that.videoStatus) return false;
        if (achievement != that.achievement) return false;
        if (score != that.score) return false;
        // isOpen takes part in equality and hashing, so toggling it on an entity held in a hash
        // set or used as a map key changes its hash, and the entity can no longer be found there.
        if (isOpen != that.isOpen) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (videoUrl != null ? !videoUrl.equals(that.videoUrl) : that.videoUrl != null)
            return false;
        return children != null ? children.equals(that.children) : that.children == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, then mixes in each
        // field with the usual multiplier 31; any field added to equals must be added here too.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + videoStatus;
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);
        result = 31 * result + achievement;
        result = 31 * result + score;
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (isOpen ? 1 : 0);
        return result;
    }
}
