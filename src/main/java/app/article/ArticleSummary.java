/*
 * Carries an article's list-card data and passes it between Android components as a Parcel. It is
 * built either from a q_2 response, which fills only the excerpt, handle, formatted date, image
 * URL and title, or from a Parcel written by writeToParcel. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them, because a Parcel holds values by
 * position, not by name.
 */
package app.article;

import android.os.Parcel;
import android.os.Parcelable;

import g.j.a.q_2;
import g.j.a.v4;
import com.shopify.graphql.support.ID;

import app.action.SameLanguageText;

import org.joda.time.DateTime;

public class ArticleSummary implements Parcelable
{
    public String excerpt;
    public int commentCount;
    public String publishedDate;
    public String imageUrl;
    public SameLanguageText category;
    public String title;
    public int likeCount;
    public ArticleSummary[] relatedArticles;
    public String slug;
    public int width;
    public int height;
    public String tag;
    public String author;
    public String url;
    public int pageCount;
    public int rank;
    public String handle;
    public String thumbnailUrl;
    public int views;

    public static final Parcelable.Creator<ArticleSummary> CREATOR = new Parcelable.Creator() {
        public ArticleSummary createFromParcel(Parcel source) {
            return new ArticleSummary(source);
        }

        public ArticleSummary[] newArray(int size) {
            return new ArticleSummary[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are set.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(excerpt);
        dest.writeInt(commentCount);
        dest.writeString(publishedDate);
        dest.writeString(imageUrl);
        dest.writeParcelable(category, flags);
        dest.writeString(title);
        dest.writeInt(likeCount);
        // A null relatedArticles is written as a marker and comes back as null; each element is
        // written with this class's own writeToParcel, so the nesting is recursive.
        dest.writeTypedArray(relatedArticles, flags);
        dest.writeString(slug);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tag);
        dest.writeString(author);
        dest.writeString(url);
        // From here the order differs from the field declarations, with views before thumbnailUrl,
        // pageCount and rank; the Parcel constructor mirrors it.
        dest.writeInt(views);
        dest.writeString(thumbnailUrl);
        dest.writeInt(pageCount);
        dest.writeInt(rank);
    }

    public ArticleSummary() {
    }

    public ArticleSummary(Parcel source) {
        excerpt = source.readString();
        commentCount = source.readInt();
        publishedDate = source.readString();
        imageUrl = source.readString();
        category = source.readParcelable(SameLanguageText.class.getClassLoader());
        title = source.readString();
        likeCount = source.readInt();
        relatedArticles = (ArticleSummary[]) source.createTypedArray(ArticleSummary.CREATOR);
        slug = source.readString();
        width = source.readInt();
        height = source.readInt();
        tag = source.readString();
        author = source.readString();
        url = source.readString();
        views = source.readInt();
        thumbnailUrl = source.readString();
        pageCount = source.readInt();
        rank = source.readInt();
    }


    /**
     * Fields not filled here keep their defaults: the counts, sizes, views, rank and pageCount
     * stay 0, and the other references stay null.
     */
    public ArticleSummary(q_2 s) {
        excerpt = (String) s.a("excerptHtml");
        handle = (String) s.a("handle");

        DateTime date = (DateTime) s.a("publishedAt");

        // The pattern gives an unpadded day, a short month name and a four-digit year; a null
        // publishedAt makes this call throw.
        publishedDate = date.toString("d MMM yyyy");

        v4 image = (v4) s.a("image");

        String imageUrl = image.i();

        this.imageUrl = imageUrl;

        title = (String) s.a("title");

        ID id = (ID) s.a("id");
    }


}
